/*
 * Holds preference keys, Parse class names and mutable static flags shared by the activity,
 * fragments and models. Loading the class reads or creates the install id through Ctx.getSp, so c
 * must first be used after Ctx.onCreate has stored the context.
 */
package com.valmerio.arch.model;

import android.os.Build;

import com.valmerio.arch.fragments.Ctx;

import java.util.UUID;

/**
 * Preference keys, Parse table names and the app-wide flags.
 */
public class c {
    public static final String set_first_name_set = "set_first_name_set";
    public static final String set_user_name = "set_user_name";
    public static final String set_dif_min = "set_dif_min";
    public static final String set_dif_mul = "set_dif_mul";
    public static final String set_dif_div = "set_dif_div";
    public static final String set_dif_hard = "set_dif_hard";
    public static final String set_send_internet = "set_send_internet";
    /**
     * Package-private: only readUniqID uses this key, and it fills the uniqID field.
     */
    static final String set_uniq_id = "set_uniq_id";

    public static final String data_easy = "GameEasy";
    public static final String data_hard = "GameHard";
    public static final String data_arcade = "GameArcade";
    public static final String data_custom = "GameCustom";
    /** Every score is copied here; DialogClearStat clears this table. */
    public static final String data_all = "GameScore2";

    /**
     * Plain static fields read and written from several classes; tests reset isInGame and
     * lastPositionPager before each case.
     */
    public static boolean isInGame = false;
    public static boolean isLocalStat = false;
    public static int lastPositionPager = 0;

    /** This install's id, made on first use and kept in the preferences. */
    public static String uniqID = readUniqID();

    /**
     * A saved id is returned as it is. Only the first call on a fresh install draws a random UUID,
     * and commit writes it synchronously, so a later start reads the same id.
     */
    static String readUniqID() {
        String id = Ctx.getSp().getString(set_uniq_id, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            Ctx.getSp().edit().putString(set_uniq_id, id).commit();
        }
        return id;
    }

    public static String getDeviceName() {
        // Joins the two Build strings with one space; DialogUserName uses the result as the
        // default name.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
