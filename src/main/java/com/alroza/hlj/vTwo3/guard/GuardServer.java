/*
 * Declares page offset arithmetic and two ways of turning JSON text into Brick objects,
 * implemented by GuardServerImpl.
 */
package com.alroza.hlj.vTwo3.guard;

import android.content.Context;

import com.alroza.hlj.vTwo3.config.Brick;

import java.util.List;

public interface GuardServer {

    int[] getPageMessage(int pageIndex, int pageSize)throws Exception;

    Brick wql_json_subchannel(String jsonText) throws Exception;

    List<Brick> getjson_erji_list(String json, Context context) throws Exception;

}
