/*
 * Second-level category entry whose getId and setId map to category_id2. Its shape matches
 * Category_2.
 */
package com.evrilix.app.core.bean;

//        二级分类
public class MenDian_fenlei_xx_two
{
    private String category_id2;
    private String category_name2;

    public String getId()
    {
        return category_id2;
    }

    public void setId(String id2)
    {
        this.category_id2 = id2;
    }

    public String getcategory_name2()
    {
        return category_name2;
    }

    public void setcategory_name2(String category_name2)
    {
        this.category_name2 = category_name2;
    }

}
