/*
 * Parsing contract for the main list, search results and update checks, each turning response JSON
 * text into Entity_ results.
 */
package com.alroza.hlj.xw.jiexi;

import com.alroza.hlj.xw.bean.Entity_;

import java.util.List;

/**
 * api接口
 */
public interface Seven_JieXi_ {

    public Entity_ getzhuliebiao(String json) throws Exception;

    public Entity_ getSearchliebiao(String json) throws Exception;


    public List<Entity_> get24sousuoliebiao(String json) throws Exception;

    public Entity_ gx_json(String json) throws Exception;


}
