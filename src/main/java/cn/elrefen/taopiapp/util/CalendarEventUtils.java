/*
 * Writes a calendar entry through the Android calendar provider in three steps: find a calendar
 * id, insert the event, then insert a reminder tied to the new event's id. The method stops at the
 * first failing step and returns the EventResult that names it; getDesc gives that result's
 * readable message. The context comes from AppEnv, so the method needs no Activity. A failed
 * reminder still leaves the event in the calendar.
 */
package cn.elrefen.taopiapp.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.lib.quick.base.env.AppEnv;

import java.util.TimeZone;

/**
 * 日历事件工具类: adds an event with a reminder to the first calendar account of the device.
 * Needs the READ_CALENDAR and WRITE_CALENDAR permissions.
 */
public class CalendarEventUtils {

    public enum EventResult {
        SUCCESS("添加成功"),
        FAILED_ACCOUNT_ID("获取日历账户失败"),
        FAILED_EVENT("添加日历事件失败"),
        FAILED_REMINDER("添加日历提醒失败");

        private final String desc;

        EventResult(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * @param title           事件标题
     * @param description     事件描述
     * @param startMillis     开始时间; the event lasts one hour
     * @param remindMinutes   minutes before the start at which the reminder fires
     */
    public static EventResult addEvent(String title, String description, long startMillis, int remindMinutes) {
        ContentResolver resolver = AppEnv.getContext().getContentResolver();
        // Any failure of the lookup collapses to -1, so a refused permission and a device with no
        // calendars both end in FAILED_ACCOUNT_ID.
        long calendarId = getCalendarAccountId(resolver);
        if (calendarId < 0) {
            return EventResult.FAILED_ACCOUNT_ID;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // The end is the start plus 3,600,000 ms, so an event starting at 20:00 ends at 21:00.
        event.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000L);
        // This flag only marks the event as having reminders; the reminder row itself is inserted
        // after the event.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The device's default zone is stored with the event, so startMillis is shown at the local
        // time it stands for.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = insert(resolver, CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return EventResult.FAILED_EVENT;
        }

        ContentValues reminder = new ContentValues();
        // parseId reads the number at the end of the returned event URI; that number links the
        // reminder to the event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // With remindMinutes 15, an event at 20:00 alerts at 19:45.
        reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (insert(resolver, CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
            return EventResult.FAILED_REMINDER;
        }
        return EventResult.SUCCESS;
    }

    /**
     * Every thrown exception becomes null, so callers only have to test the result for null.
     */
    private static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (Exception e) {
            // No calendar provider, or the permission was refused.
            return null;
        }
    }

    /**
     * Returns the id of the first calendar account, or -1 when there is none.
     */
    private static long getCalendarAccountId(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // Only the _ID column is requested, so getLong(0) reads it. With no selection and no
            // order, the first row is whichever row the provider returns first.
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // No calendar provider, or the permission was refused.
        } finally {
            // Closing in finally releases the cursor on the early return and after an exception
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
