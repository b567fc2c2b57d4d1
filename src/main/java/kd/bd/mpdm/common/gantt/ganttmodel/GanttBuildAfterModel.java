/*
 * Carries one post-build value, the task entity's entry tag, which stays null until setEntryTag is
 * called.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 甘特图构建后结果信息
 */
public class GanttBuildAfterModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entryTag;// 任务实体分录标识

    public String getEntryTag() {
        return entryTag;
    }

    public void setEntryTag(String entryTag) {
        this.entryTag = entryTag;
    }
}
