// Stand-in for the host class kd.bos.print.core.data.datasource.CustomDataSource, to run the plug-ins here.
package kd.bos.print.core.data.datasource;

/** 打印模板的自定义数据源：表单、单据、数据源名 */
public class CustomDataSource {
    private final String formId;
    private final Object pkId;
    private final String dsName;

    public CustomDataSource(String formId, Object pkId, String dsName) {
        this.formId = formId;
        this.pkId = pkId;
        this.dsName = dsName;
    }

    public String getFormId() {
        return formId;
    }

    public Object getPkId() {
        return pkId;
    }

    public String getDsName() {
        return dsName;
    }
}
