/*
 * Maps plain Java objects to SQLite tables by reflection. Each class gets a Table model (name,
 * column fields, primary key) that is built once and cached statically for all instances. Every
 * save, update and query first runs create table if not exists for its class. init must be called
 * first, because it opens the database that every other method uses. Values are stored as INTEGER,
 * REAL or TEXT, with booleans as 1 and 0, and setValue reads them back according to each field's
 * declared type. A version upgrade drops every user table instead of migrating it.
 */
package com.iflytek.android.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SQLite 数据库：每个实体一张表，列为实体中除 @NoColumn 外的字段，列名即字段名。
 * 条件语句中的 :field 指字段对应的列。
 */
public class DbHelper {

	private final Context context;
	/**
	 * Null until init opens the database; the other methods dereference it without checking.
	 */
	private SQLiteDatabase db;

	// 实体对应的表结构
	private static final Map<Class<?>, Table> tables = new ConcurrentHashMap<Class<?>, Table>();

	public DbHelper(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库，表在用到时建立；版本升级时删除旧表，按实体重新建立
	 */
	public void init(String dbName, int version) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Lists every table except SQLite's internal ones and Android's metadata table, so
				// an upgrade from any older version leaves an empty schema that later calls
				// rebuild lazily.
				Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'"
						+ " and name not like 'sqlite_%' and name <> 'android_metadata'", null);
				List<String> names = new ArrayList<String>();
				while (cursor.moveToNext()) {
					names.add(cursor.getString(0));
				}
				cursor.close();
				// The tables are dropped only after the cursor over sqlite_master has been fully
				// read and closed.
				for (String name : names) {
					db.execSQL("drop table if exists " + name);
				}
			}
		};
		// Opening a writable database is what runs onUpgrade when the stored version is lower than
		// version.
		db = helper.getWritableDatabase();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Builds the create statement from the cached model. For a class Note with fields id (int, pk,
	 * auto) and name (String) it runs create table if not exists Note (id INTEGER primary key
	 * autoincrement, name TEXT). A table that already exists is not altered when the class gains
	 * fields.
	 */
	public void checkOrCreateTable(Class<?> clazz) {
		Table table = getTable(clazz);
		StringBuilder sql = new StringBuilder("create table if not exists ").append(table.name).append(" (");
		for (int i = 0; i < table.columns.size(); i++) {
			Field field = table.columns.get(i);
			sql.append(i > 0 ? ", " : "").append(field.getName()).append(' ').append(columnType(field.getType()));
			if (field == table.pk) {
				sql.append(" primary key");
				// autoincrement is skipped for TEXT keys, because SQLite accepts it only on an
				// INTEGER primary key.
				if (table.auto && !"TEXT".equals(columnType(field.getType()))) {
					sql.append(" autoincrement");
				}
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	/**
	 * 插入一条记录，自增主键由数据库生成
	 */
	public void save(Object entity) {
		Table table = getTable(entity.getClass());
		checkOrCreateTable(entity.getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		// Names, placeholders and values are built in the same loop, so their order always
		// matches, and values.isEmpty() serves as the first-column test. With fields id (pk,
		// auto), name and done this gives insert into Note (name, done) values (?, ?).
		for (Field field : table.columns) {
			// An auto key is omitted so that SQLite assigns it; the generated value is not written
			// back to the entity.
			if (field == table.pk && table.auto) {
				continue;
			}
			names.append(values.isEmpty() ? "" : ", ").append(field.getName());
			marks.append(values.isEmpty() ? "?" : ", ?");
			values.add(getValue(field, entity));
		}
		db.execSQL("insert into " + table.name + " (" + names + ") values (" + marks + ")", values.toArray());
	}

	/**
	 * 按主键更新一条记录
	 */
	public void update(Object entity) {
		Table table = getTable(entity.getClass());
		if (table.pk == null) {
			throw new IllegalArgumentException(table.name + " 没有主键");
		}
		checkOrCreateTable(entity.getClass());
		StringBuilder sets = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		// Every non-key column is set, null fields included, so the whole row is overwritten from
		// the entity.
		for (Field field : table.columns) {
			if (field != table.pk) {
				sets.append(values.isEmpty() ? "" : ", ").append(field.getName()).append(" = ?");
				values.add(getValue(field, entity));
			}
		}
		// The key value is appended last to bind the trailing where placeholder. For example,
		// fields id, name and done give update Note set name = ?, done = ? where id = ? with
		// values [name, done, id].
		values.add(getValue(table.pk, entity));
		db.execSQL("update " + table.name + " set " + sets + " where " + table.pk.getName() + " = ?",
				values.toArray());
	}

	/**
	 * 第一条符合条件的记录，没有时返回 null
	 */
	public <T> T queryFrist(Class<T> clazz, String where, Object... args) {
		// Reads every matching row before it takes the first, so the where clause alone decides
		// which row comes first.
		List<T> list = queryList(clazz, where, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 符合条件的记录，没有时返回空列表
	 */
	public <T> List<T> queryList(Class<T> clazz, String where, final Object... args) {
		Table table = getTable(clazz);
		checkOrCreateTable(clazz);
		String sql = "select * from " + table.name;
		if (where != null && where.trim().length() > 0) {
			// Strips the colon from :name tokens so that they become bare column names. For
			// example, ":age > ? and :name = ?" becomes "age > ? and name = ?".
			sql += " where " + where.replaceAll(":([A-Za-z_]\\w*)", "$1");
		}
		// 参数逐个绑定，null 绑定为 NULL
		Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
					SQLiteQuery query) {
				// The factory binds the arguments itself, which is why no selection args are
				// passed. Placeholders are 1-based, and each non-null argument is bound as its
				// toString() text, so the number 5 is bound as "5".
				for (int i = 0; i < args.length; i++) {
					if (args[i] == null) {
						query.bindNull(i + 1);
					} else {
						query.bindString(i + 1, args[i].toString());
					}
				}
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// The entity class needs an accessible no-argument constructor. Failures here or
				// in setValue are rethrown as RuntimeException, and the cursor is still closed by
				// finally.
				T entity = clazz.newInstance();
				for (Field field : table.columns) {
					// A field whose column is missing from the result keeps the value its
					// constructor gave it.
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						setValue(field, entity, cursor, index);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 表中最大的 id
	 */
	public Long getLastInsertId(String tableName) {
		// Takes the maximum of a column named id; the aggregate query yields one row even for an
		// empty table.
		Cursor cursor = db.rawQuery("select max(id) from " + tableName, null);
		try {
			return cursor.moveToNext() ? cursor.getLong(0) : 0L;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Builds the model on first use and caches it per class. Two threads may build it at the same
	 * time, and the later put replaces an equivalent model.
	 */
	private static Table getTable(Class<?> clazz) {
		Table table = tables.get(clazz);
		if (table == null) {
			table = new Table(clazz);
			tables.put(clazz, table);
		}
		return table;
	}

	/**
	 * int, long and boolean types, boxed or not, map to INTEGER, double and float map to REAL, and
	 * every other type, String included, maps to TEXT.
	 */
	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	/**
	 * Converts a field to a bind value: true and false become 1 and 0, numbers and null pass
	 * through unchanged, and any other object is stored as its toString() text.
	 */
	private static Object getValue(Field field, Object entity) {
		try {
			Object value = field.get(entity);
			if (value instanceof Boolean) {
				return (Boolean) value ? 1 : 0;
			}
			return value == null || value instanceof Number ? value : value.toString();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reverses getValue by declared type. A SQL NULL leaves primitive fields at their current
	 * value, and fields of any type outside the numeric, boolean and String ones are left unset.
	 */
	private static void setValue(Field field, Object entity, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		}
	}

	/**
	 * 实体的表名、列和主键
	 */
	private static class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field pk;
		boolean auto;

		Table(Class<?> clazz) {
			Entity entity = clazz.getAnnotation(Entity.class);
			name = entity != null && entity.table().length() > 0 ? entity.table() : clazz.getSimpleName();
			for (Field field : clazz.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| field.isAnnotationPresent(NoColumn.class)) {
					continue;
				}
				field.setAccessible(true);
				columns.add(field);
				Column column = field.getAnnotation(Column.class);
				if (column != null && column.pk()) {
					pk = field;
					auto = column.auto();
				}
			}
		}
	}
}
