package com.dortavex.template;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Values that last from one start to the next: each key is a record store holding its value as one
 * record.
 */
public final class Settings {

	/**
	 * Returns "" for a key never set.
	 */
	public static String get(final String key) {
		try {
			final RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				return new String(store.getRecord(1), "UTF-8");
			} finally {
				store.closeRecordStore();
			}
		} catch (final RecordStoreNotFoundException e) {
			return "";
		} catch (final Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public static void set(final String key, final String value) {
		try {
			final RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				final byte[] data = value.getBytes("UTF-8");
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (final Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
