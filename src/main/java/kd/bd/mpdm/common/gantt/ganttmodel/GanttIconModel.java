/*
 * Serializable pair of image references for a bar description, an icon address and a picture
 * address, both null until set.
 */
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

/**
 * 横道描述图标
 */
public class GanttIconModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String iconUrl;// 图标地址
    private String pictureUrl;// 图片地址

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
