/* LitePal 的替身（stand-in）: 实体基类。每个实体类一张表（表名 = 类的简单名），列来自类中声明的非 static、
 * 非 transient、类型为基本类型/包装类/String/Date 的字段（反射读写），另有自增主键列 id；实体若声明了
 * int/long 型的 id 字段，就用它承载主键。表在第一次用到时创建。数据库为应用的 "litepal.db"
 * （SQLiteOpenHelper，上下文取自 LitePalApplication.getContext()）。条件写法与 LitePal 相同：
 * 第一个串是 SQL where 子句（如 "name=? and type=?"），其余是参数；查询结果默认按插入顺序。 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

	/**
	 * The name is fixed here, while LitePal reads the database name, version and mapped classes
	 * from litepal.xml.
	 */
	private static final String DB_NAME = "litepal.db";
	private static final String ID = "id";

	private static Context sContext;
	private static SQLiteOpenHelper sHelper;
	private static final Set<String> sCreatedTables = new HashSet<String>();

	/** 本对象在表中的主键，0 表示尚未保存 */
	private long baseObjId;

	protected DataSupport() {
	}

	// ---------- 实例方法 ----------

	/** 保存：未保存过的插入新行，保存过的更新原行；返回是否成功 */
	public boolean save() {
		Class<?> clazz = getClass();
		SQLiteDatabase db = database(clazz);
		ContentValues values = new ContentValues();
		for (Field field : columns(clazz)) {
			putValue(values, field, this);
		}
		if (baseObjId > 0) {
			return db.update(clazz.getSimpleName(), values, ID + "=?",
					new String[] { String.valueOf(baseObjId) }) == 1;
		}
		long id = db.insert(clazz.getSimpleName(), null, values);
		if (id == -1) {
			return false;
		}
		assignId(this, id);
		return true;
	}

	/** 删除本对象对应的行，返回删除的行数 */
	public int delete() {
		if (baseObjId <= 0) {
			return 0;
		}
		int rows = database(getClass()).delete(getClass().getSimpleName(), ID + "=?",
				new String[] { String.valueOf(baseObjId) });
		assignId(this, 0);
		return rows;
	}

	// ---------- 静态方法 ----------

	/** 按条件查询，如 where("type=?", "1") */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** 查出表中所有行（按插入顺序） */
	public static <T> List<T> findAll(Class<T> modelClass) {
		return find(modelClass, null, null);
	}

	/** 按条件删除，不给条件则删除整张表的行；返回删除的行数 */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		String where = conditions.length > 0 ? conditions[0] : null;
		return database(modelClass).delete(modelClass.getSimpleName(), where, args(conditions));
	}

	static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
		String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
		List<Field> fields = columns(modelClass);
		List<T> list = new ArrayList<T>();
		Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, where,
				conditions == null ? null : args(conditions), null, null, orderBy == null ? ID + " asc" : orderBy);
		try {
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T item = constructor.newInstance();
				for (Field field : fields) {
					readValue(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, item);
				}
				assignId((DataSupport) item, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	// ---------- 内部 ----------

	private static String[] args(String[] conditions) {
		return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
	}

	/** 把主键记到对象上（实体声明了 int/long 型 id 字段时也写入该字段） */
	private static void assignId(DataSupport item, long id) {
		item.baseObjId = id;
		Field idField = idField(item.getClass());
		if (idField == null) {
			return;
		}
		try {
			if (idField.getType() == int.class || idField.getType() == Integer.class) {
				idField.set(item, (int) id);
			} else {
				idField.set(item, id);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isIdField(Field field) {
		Class<?> type = field.getType();
		return ID.equalsIgnoreCase(field.getName()) && (type == int.class || type == long.class
				|| type == Integer.class || type == Long.class);
	}

	private static Field idField(Class<?> clazz) {
		for (Class<?> c = clazz; c != DataSupport.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	/** 实体类中映射为列的字段（不含 id） */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != DataSupport.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null || isIdField(field)) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** 字段类型对应的列类型，不支持的类型返回 null */
	private static String sqlType(Class<?> type) {
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
			return "REAL";
		}
		if (type == int.class || type == long.class || type == short.class || type == byte.class
				|| type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
				|| type == Byte.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		return null;
	}

	private static void putValue(ContentValues values, Field field, Object item) {
		String name = field.getName();
		Object value;
		try {
			value = field.get(item);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof String || value instanceof Character) {
			values.put(name, value.toString());
		} else if (value instanceof Boolean) {
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(name, ((Date) value).getTime());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else {
			values.put(name, ((Number) value).longValue());
		}
	}

	private static void readValue(Cursor cursor, int index, Field field, Object item)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(item, null);
			}
			return;
		}
		if (type == String.class) {
			field.set(item, cursor.getString(index));
		} else if (type == char.class || type == Character.class) {
			field.set(item, cursor.getString(index).charAt(0));
		} else if (type == int.class || type == Integer.class) {
			field.set(item, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(item, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(item, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			field.set(item, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(item, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(item, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(item, cursor.getDouble(index));
		} else if (type == Date.class) {
			field.set(item, new Date(cursor.getLong(index)));
		}
	}

	/** 打开数据库（应用上下文换了就重新打开），并确保实体类的表已创建 */
	private static synchronized SQLiteDatabase database(Class<?> clazz) {
		Context context = LitePalApplication.getContext();
		if (sHelper == null || sContext != context) {
			sContext = context;
			sCreatedTables.clear();
			// The version stays 1 and both callbacks are empty, and tables are made with CREATE
			// TABLE IF NOT EXISTS, so an existing table never gains columns for fields added
			// later; LitePal alters its tables when the version in litepal.xml is raised.
			sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		SQLiteDatabase db = sHelper.getWritableDatabase();
		String table = clazz.getSimpleName();
		if (!sCreatedTables.contains(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(clazz)) {
				sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
			sCreatedTables.add(table);
		}
		return db;
	}
}
