/*
 * Models a first-level category that owns a list of second-level Category_2 entries, forming a
 * two-level tree. The list accessors are named getArticle and setArticle rather than after the
 * field.
 */
package com.evrilix.app.core.bean;

import java.util.List;

// 一级分类
public class Category_1
{
    private String category_id1;//        一级分类ID
    private String category_name1;//        分类名称
    /**
     * The list is stored by reference as given, and it stays null until setArticle is called.
     */
    private List<Category_2> category_list1;// 二级分类列表


    public String getcategory_name1()
    {
        return category_name1;
    }

    public void setcategory_name1(String type_name1)
    {
        this.category_name1 = type_name1;
    }

    public String getcategory_id1()
    {
        return category_id1;
    }

    public void setcategory_id1(String type_id1)
    {
        this.category_id1 = type_id1;
    }

    public List<Category_2> getArticle()
    {
        return category_list1;
    }

    public void setArticle(List<Category_2> article1)
    {
        this.category_list1 = article1;
    }
}
