/*
 * Describes one menu entry: a name, group and has-children flags, and the constructor's int
 * argument, which is stored in urls.
 */
package com.landaria.sankalp.module;

public class MenuModel {

    public String menuName,url;
    public boolean hasChildren, isGroup;
    public int urls;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, int url) {
        this.menuName= menuName;
        this.urls= url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }

}
