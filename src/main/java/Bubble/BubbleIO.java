package Bubble;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record-store access for the game. A named store ("Config", "HighScore") keeps one record of
 * bytes. The settings store, named by saveRecord, keeps one decimal string a record: record 1 is
 * the sound choice, "0" for ON and "1" for OFF.
 */
public class BubbleIO {

    /**
     * The settings store that write(String, int, boolean) and read(int) use.
     */
    static String settings;

    /**
     * Names the settings store and gives record index + 1 the value, unless the store holds that
     * record already. So a choice stored before outlives the next start.
     */
    public static void saveRecord(String storeName, int index, int value) {
        settings = storeName;
        write(String.valueOf(value), index + 1, true);
    }

    /**
     * Stores data in record recordId of the settings store. keep leaves a record that exists.
     */
    public static void write(String data, int recordId, boolean keep) {
        write(settings, recordId, data.getBytes(), keep);
    }

    /**
     * Returns record recordId of the settings store, or null when it cannot be read.
     */
    public static String read(int recordId) {
        byte[] data = read(settings, recordId);
        return data == null ? null : new String(data);
    }

    /**
     * Replaces what is stored under name.
     */
    public static void write(String name, byte[] data) {
        write(name, 1, data, false);
    }

    /**
     * Returns what is stored under name, or null when nothing was ever stored.
     */
    public static byte[] read(String name) {
        return read(name, 1);
    }

    private static void write(String name, int recordId, byte[] data, boolean keep) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNextRecordID() <= recordId) {
                // Records are numbered from 1 in the order they are added; the missing ones up to
                // recordId are added holding data.
                while (rs.addRecord(data, 0, data.length) < recordId) {
                }
            } else if (!keep) {
                rs.setRecord(recordId, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            System.out.println("BubbleIO write error");
            System.out.println(e.toString());
        } finally {
            close(rs);
        }
    }

    private static byte[] read(String name, int recordId) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            return rs.getRecord(recordId);
        } catch (RecordStoreException e) {
            // RecordStoreNotFoundException and InvalidRecordIDException: nothing stored yet.
            System.out.println(e.toString());
            return null;
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            System.out.println(e.toString());
        }
    }
}
