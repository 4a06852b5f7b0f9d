/*
 * Static wrappers over Redis string, hash, key and counter commands that share one JedisPool. The
 * pool is built once, when the class loads, from the RedisConfigHelper settings, and a password is
 * passed only when one is configured. Each method borrows a connection, runs one or two commands
 * and returns the connection in finally. Command errors are logged and turned into a default value
 * such as "", 0, false, null or an empty map instead of being thrown.
 */
package cn.ixvito.helper;

import cn.ixvito.application.web.RedisConfigHelper;
import cn.ixvito.log.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisHelper {

	private RedisHelper() {

	}

	private static JedisPool jedisPool = null;

	static {
		if (jedisPool == null) {
			synchronized (RedisHelper.class) {
				if (jedisPool == null) {
					GenericObjectPoolConfig jedisPoolConfig = new GenericObjectPoolConfig();

					jedisPoolConfig.setMaxTotal(RedisConfigHelper.PoolMaxTotal);

					jedisPoolConfig.setMaxIdle(RedisConfigHelper.PoolMaxIdle);

					jedisPoolConfig.setMinIdle(RedisConfigHelper.PoolMinIdle);

					jedisPoolConfig.setMaxWaitMillis(RedisConfigHelper.PoolMaxWait);

					// Each borrowed connection is validated before use, at the cost of an extra
					// round trip per borrow.
					jedisPoolConfig.setTestOnBorrow(true);
					if (StringHelper.isNotEmpty(RedisConfigHelper.Password)) {
						jedisPool = new JedisPool(jedisPoolConfig, RedisConfigHelper.Host, RedisConfigHelper.Port,
								RedisConfigHelper.Timeout, RedisConfigHelper.Password);
					} else {
						jedisPool = new JedisPool(jedisPoolConfig, RedisConfigHelper.Host, RedisConfigHelper.Port,
								RedisConfigHelper.Timeout);
					}
				}
			}
		}
	}

	/**
	 * 设置缓存
	 */
	public static void set(String key, int seconds, String value) {
		// getResource is outside the try, so a failure to borrow propagates to the caller instead
		// of being logged.
		Jedis jedis = jedisPool.getResource();
		try {
			// Sets the value and its expiry in one command. A non-positive seconds value is
			// rejected by Redis, and that error is logged here.
			jedis.setex(key, seconds, value);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				// close() on a pooled Jedis returns it to the pool rather than closing the socket.
				jedis.close();
			}
		}
	}

	/**
	 * 获取缓存
	 */
	public static String get(String key) {
		String ret = "";
		Jedis jedis = jedisPool.getResource();
		try {
			// exists and get are two round trips. "" means a missing key or an error, and a key
			// that expires between the two calls makes get return null.
			if (jedis.exists(key)) {
				ret = jedis.get(key);
			}
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return ret;
	}

	/**
	 * 删除缓存
	 */
	public static void del(String... key) {
		if (key == null || key.length == 0) {
			return;
		}
		Jedis jedis = jedisPool.getResource();
		try {
			jedis.del(key);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	/**
	 * 获取剩余过期时间(秒)
	 */
	public static long ttl(String key) {
		long ttl = 0l;
		Jedis jedis = jedisPool.getResource();
		try {
			// A key with no expiry reports -1 from Redis. A missing key gives 0 here instead of
			// the -2 that Redis reports.
			if (jedis.exists(key)) {
				ttl = jedis.ttl(key);
			}
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return ttl;
	}

	/**
	 * 批量获取数据
	 */
	public static Map<String, String> hgetAll(String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			// Jedis returns an empty map for a missing key, so an empty result means either a
			// missing key or an error.
			return jedis.hgetAll(key);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return new HashMap<String, String>();
	}

	public static String hset(String key, String field, String value) {
		String ret = "";
		Jedis jedis = jedisPool.getResource();
		try {
			// The Redis reply is discarded, so this always returns "".
			jedis.hset(key, field, value);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return ret;
	}

	public static String hget(String key, String field) {
		String ret = "";
		Jedis jedis = jedisPool.getResource();
		try {
			// Returns null when the key or field is absent, and "" only after an error.
			ret = jedis.hget(key, field);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return ret;
	}

	public static boolean hexists(String key, String field, String value) {
		Jedis jedis = jedisPool.getResource();
		try {
			// value is ignored; only the field's presence is checked.
			return jedis.hexists(key, field);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return false;
	}

	public static long expire(String key, int seconds) {
		Jedis jedis = jedisPool.getResource();
		try {
			// Redis replies 1 when the timeout was set and 0 when the key does not exist.
			return jedis.expire(key, seconds);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return 0l;
	}

	/**
	 * 获取满足条件字段集合
	 */
	public static Set<String> keys(String key) {
		if (key == null || "".equals(key)) {
			return null;
		}
		Jedis jedis = jedisPool.getResource();
		try {
			// The key is used as a glob prefix, so any *, ? or [ inside it also acts as a
			// wildcard. KEYS scans the whole keyspace in one blocking command.
			return jedis.keys(key + "*");
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return null;
	}

	public static long incr(String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			// A missing key starts at 0 before incrementing, so the first call returns 1 and 0
			// signals an error.
			return jedis.incr(key);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return 0l;
	}

	public static boolean exists(String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			return jedis.exists(key);
		} catch (Exception e) {
			LogHelper.error(e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
		return false;
	}

}
