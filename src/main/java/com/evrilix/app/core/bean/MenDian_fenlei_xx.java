/*
 * Flat first-level category with only an id and a name. It has the same accessor names as
 * Category_1 but no child list.
 */
package com.evrilix.app.core.bean;

//        一级分类
public class MenDian_fenlei_xx
{
    private String category_id1;//        一级分类ID
    private String category_name1;//        分类名称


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
}
