/*
 * Builds the tree-grid row for one resource record, which may be master data or a document.
 * createGanttModel picks a name and number by entity type and fills the columns from the field
 * configuration through createGanttCellModelByDsView. It looks up menus and the editable flag by
 * entity key and form id, then links the row under its parent's row before adding it to the
 * component's row list. The parent must already hold its row data, so parents are built before
 * their children.
 */
package kd.bd.mpdm.common.gantt.ganttmodel.composite.comp;

import java.util.ArrayList;
import java.util.List;

import kd.bd.mpdm.common.gantt.ganttmodel.GanttBuildContext;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttCellModel;
import kd.bd.mpdm.common.gantt.ganttmodel.GanttRowDataModel;
import kd.bd.mpdm.common.gantt.ganttmodel.composite.AbstractGanttComponent;
import kd.bd.mpdm.common.gantt.util.GanttUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.orm.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 资源组件
 */
public class ResourceComponent extends AbstractGanttComponent {

	public ResourceComponent(){}
	
	public ResourceComponent(GanttBuildContext context,DynamicObject dynobj) {
		super(context,dynobj);		
	}

	@Override
	public void add(AbstractGanttComponent component) {
		// Child components are kept in the shared child list; add and remove only change that
		// list.
		getGanttChildComponent().add(component);
	}

	@Override
	protected void remove(AbstractGanttComponent component) {
		getGanttChildComponent().remove(component);
	}

	@Override
	public void createGanttModel() {
		String requestId = this.getContext().getRequestId();
		
		// 业务实体业务唯一标识
		String id = String.valueOf(this.getDynobj().getLong("id"));
		
		// 实体
		IDataEntityType entityType = this.getDynobj().getDataEntityType();
		
		// meta元数据标识
		String metaKey = this.getDynobj().getDynamicObjectType().getName();
		
		// '-' stays for both values when the entity is neither master data nor a document.
		String name = "-";
		String number = "-";

		if (entityType instanceof BasedataEntityType) {// 基础资料
			boolean isWorkCenter = "mpdm_workcenter_info".equals(metaKey);// 工作中心
			if (isWorkCenter) {
				// Work centre records read name and number through their masterid reference rather
				// than their own fields.
				name = this.getDynobj().getLocaleString("masterid.name").toString();
				number = this.getDynobj().getString("masterid.number");
			} else {
				name = this.getDynobj().getLocaleString("name").toString();
				number = this.getDynobj().getString("number"); 
			}
		} else if (entityType instanceof BillEntityType) {// 单据
			// Documents have no separate name, so the bill number fills both columns.
			name = this.getDynobj().getString("billno");
			number = name;
		}
		
		String parentId = null;
		
		// 父节点业务唯一标识
		String parentObjId = this.getParentComponent() == null ? null : String.valueOf(this.getParentComponent().getDynobj().getLong("id"));
		// The parent key is the request id followed by the parent record id; it stays null for a
		// root row.
		if (StringUtils.isNotBlank(parentObjId)) {
			parentId = requestId.concat(parentObjId);
		}
		
		int level = this.getLevel();
		boolean isLeaf = this.isIsleaf();
		
		boolean isExpand = this.isExpand();
		List<GanttCellModel> cellsModel = createGanttCellModelByDsView(this.getContext(), this.getDynobj());
		// The row id is the request id plus the record id, matching the parentId that child rows
		// build from this record.
		GanttRowDataModel ganttRowDataModel = new GanttRowDataModel(requestId.concat(id), number, name, parentId, isLeaf, isExpand, level, cellsModel,new ArrayList<>(), metaKey, id, parentObjId);
		
		ganttRowDataModel.setDataModelType(getContext().getDataModelType());
		
		Integer index = GanttUtils.getEntityFlagIndex(metaKey);
		// Entities with no flag index fall back to 0.
		ganttRowDataModel.setEntityFlagIndex(index == null ? 0 : index);
		
		this.setRowdata(ganttRowDataModel);
		
		String billFormId =  this.getContext().getBillFormId();
		
		// 设置对应资源环的菜单
		ganttRowDataModel.setMenus(this.getContext().getCycleModel().getResourceMenusMap().get(metaKey.concat("_").concat(billFormId)));
		// 设置对应资源不可编辑
		ganttRowDataModel.setEditable(this.getContext().getCycleModel().getResourceEditSet().contains(metaKey.concat("_").concat(billFormId)));
		
		AbstractGanttComponent parentComponent = this.getParentComponent();
		if (parentComponent != null) {
			// The row is attached to the parent's own row object, so the parent's child node list
			// grows as each child is built.
			parentComponent.getRowdata().getChildNodes().add(ganttRowDataModel);
		}
		
		getGanttRowDataModel().add(ganttRowDataModel);
	}
	
	/**
	 * 生成甘特图资源描述信息
	 * @return List<GanttCellModel>
	 */
	private List<GanttCellModel> createGanttCellModelByDsView(GanttBuildContext context,DynamicObject dynobj){
		
		DynamicObject mGanttSourceObj = context.getmGanttSourceObj();
		DynamicObject mJobViewSchemObj = context.getmJobViewSchemObj();
		DynamicObjectCollection fieldEntryEntity = mGanttSourceObj.getDynamicObjectCollection("filedentryentity");
		DynamicObjectCollection viewColls = mJobViewSchemObj.getDynamicObjectCollection("entryentity_fieldset");
		String metaKey = this.getDynobj().getDynamicObjectType().getName();
		int index = 0;		
		List<GanttCellModel> res = new ArrayList<GanttCellModel>();
		// With no view fields configured, the result is empty. Otherwise each source field row
		// whose entity number equals this record's entity key yields one cell, with column indexes
		// counting up from 0.
		if(!CollectionUtils.isEmpty(viewColls)) {
			for(DynamicObject obj : fieldEntryEntity) {
				DynamicObject entryEntity = obj.getDynamicObject("entryentityname");
				String entityNumber = entryEntity.getString("number");
				// Once the column count reaches the number of view fields, further matching rows
				// are skipped, not failed. With 2 view fields and 3 matching rows, cells get
				// indexes 0 and 1 and the third row adds nothing.
				if(metaKey.equals(entityNumber)){
					// 列数不超过视图字段数
					if(index >= viewColls.size()) continue;
					String entryFieldFlag = obj.getString("entryfieldflag");
					GanttCellModel cell = new GanttCellModel();
					cell.setFieldFlag(entryFieldFlag);
					// The tag is the raw field value's toString, or empty when the field is null;
					// the display value comes separately from GanttUtils.getResouceValue.
					cell.setCellTag(dynobj.get(entryFieldFlag) == null ? "" : dynobj.get(entryFieldFlag).toString());
					cell.setColIndex(index);
					cell.setEnable(true);
					cell.setVal(GanttUtils.getResouceValue(context, dynobj,entryFieldFlag));
					res.add(cell);
					index ++;
				}
			}
		}

		return res;
	}	
}
