/*
 * Finds or creates a calendar in the system calendar provider and returns its row id.
 * checkAndAddCalendarAccount first tries findCalendarAccount, which takes the first calendar the
 * provider lists. Only when there is none does it insert a local calendar named after the app
 * label. Any exception, such as a missing calendar permission, becomes -1.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历账户
 */
public class CalendarUtil {

    /**
     * 返回一个日历账户的 id；没有时新建一个本地账户；失败返回 -1
     */
    public static int checkAndAddCalendarAccount(Context context) {
        try {
            int calId = findCalendarAccount(context);
            if (calId >= 0) {
                return calId;
            }
            return addCalendarAccount(context);
        } catch (Exception e) {
            LogUtils.e("CalendarUtil", "日历账户获取失败: " + e);
            return -1;
        }
    }

    private static int findCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        // A null cursor is treated the same as finding no calendar.
        if (cursor == null) {
            return -1;
        }
        try {
            // Takes whichever row comes first, with no sort order or account filter, so on a
            // device with several calendars the chosen id depends on the provider.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    private static int addCalendarAccount(Context context) {
        // The app's visible label serves as the calendar name, account name, display name and
        // owner.
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, name);
        // 以同步适配器身份插入本地账户
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        // A local calendar can be inserted only with the sync-adapter flag and a matching account
        // name and type in the URI; the new row id is parsed from the returned URI and narrowed to
        // int.
        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : (int) ContentUris.parseId(result);
    }
}
