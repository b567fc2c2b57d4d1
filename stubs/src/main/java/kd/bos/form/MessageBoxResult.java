// Stand-in for the host enum kd.bos.form.MessageBoxResult, to run the plug-ins here.
package kd.bos.form;

/** 消息框结果（OK 按钮也回答 Yes） */
public enum MessageBoxResult {
    Yes, No
}
