// Stands in for Mobvista's com.mobvista.msdk.out.MvWallHandler: the offer wall. startWall() opens
// the wall screen: an activity intent with action ACTION_WALL carrying the wall's unit id.
package com.mobvista.msdk.out;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    public static final String ACTION_WALL = "com.mobvista.msdk.WALL";

    private final Map<String, Object> properties;
    private final Context context;

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    /** The stand-in has no offers to fetch ahead of the wall. */
    public void load() {
    }

    public void startWall() {
        context.startActivity(new Intent(ACTION_WALL).putExtra("unit_id", (String) properties.get("unit_id")));
    }
}
