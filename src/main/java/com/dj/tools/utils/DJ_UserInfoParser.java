package com.dj.tools.utils;

import com.google.gson.Gson;

public class DJ_UserInfoParser {
    /** The JSON reply as a DJ_ResponseResultVO; throws when it is no JSON object. */
    public DJ_ResponseResultVO parse(String json) {
        return new Gson().fromJson(json, DJ_ResponseResultVO.class);
    }
}
