/*
 * Stores one Java-serialized value per key, as a file named by the key, in a CacheUtils folder of
 * the app's files directory. get builds a new instance on each call, so instances share data only
 * through those files. A failed write is printed and dropped, and a missing or unreadable file
 * reads as null.
 */
package com.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// 存在应用自己目录下的小缓存, 重启后仍在
public class CacheUtils {
	private File dir;

	private CacheUtils(Context context) {
		dir = new File(context.getFilesDir(), "CacheUtils");
		dir.mkdirs();
	}

	public static CacheUtils get(Context context) {
		return new CacheUtils(context);
	}

	public void putSerializable(String key, Serializable value) {
		try {
			// FileOutputStream empties an existing file first, so a put replaces the old value for
			// that key.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 没有或读不出时返回null
	public Serializable getSerializable(String key) {
		File file = new File(dir, key);
		if(!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (Serializable) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void putInt(String key, int value) {
		putSerializable(key, value);
	}

	// 没有时返回-1
	public int getInt(String key) {
		Serializable value = getSerializable(key);
		// A stored -1 reads the same as a missing key, and a stored value that is not an Integer
		// makes the cast throw.
		return value == null ? -1 : (Integer) value;
	}

	public void remove(String key) {
		new File(dir, key).delete();
	}
}
