/*
 * Accumulates MyFileParam.ListBean items in one list. setList appends rather than replaces, clear
 * empties the list, and getList returns the live list itself.
 */
package com.obveren.yunfile.entity.rember;

import com.obveren.yunfile.entity.params.MyFileParam;

import java.util.ArrayList;
import java.util.List;

public class RemberBean {

    private List<MyFileParam.ListBean> list=new ArrayList<>();

    public void clear(){
        list.clear();
    }

    public void setList(List<MyFileParam.ListBean> list){
          this.list.addAll(list);
    }

    public List<MyFileParam.ListBean> getList(){
         return  list;
    }

}
