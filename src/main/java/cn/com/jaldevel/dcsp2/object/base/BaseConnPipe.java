/*
 * Serializable bean for a channel's settings: private fields with getters and setters, plus
 * constructors that fill them and then call the overridable initialize hook. Identity rests only
 * on the id: equals accepts ConnPipe instances with matching non-null ids. hashCode derives a
 * value from the class name and id and caches it in a field that setId clears. Because of that,
 * the id should be set before the object is put in a hash-based collection. The PROP_ strings name
 * the properties for code that refers to them as text.
 */
package cn.com.jaldevel.dcsp2.object.base;

import cn.com.jaldevel.dcsp2.object.ConnPipe;

import java.io.Serializable;

/**
 * 通道配置
 *
 */
public abstract class BaseConnPipe  implements Serializable {

	/**
	 * REF is the entity name, and each PROP_ value spells a field name exactly; for example,
	 * PROP_MUTIPLE_CONN matches the mutipleConn field, so renaming a field needs its string
	 * changed with it.
	 */
	public static String REF = "ConnPipe";
	public static String PROP_UNIQUE_CODE = "uniqueCode";
	public static String PROP_LONG_CONN = "longConn";
	public static String PROP_NEXT_POINT = "nextPoint";
	public static String PROP_SEND_TO = "sendTo";
	public static String PROP_MUTIPLE_CONN = "mutipleConn";
	public static String PROP_SEND_HEART = "sendHeart";
	public static String PROP_SERVER_CONN = "serverConn";
	public static String PROP_CHECK_CONN_PER_SECONDS = "checkConnPerSeconds";
	public static String PROP_LOCAL_PORT = "localPort";
	public static String PROP_REMOTE_ADDR = "remoteAddr";
	public static String PROP_MESS_TYPE = "messType";
	public static String PROP_MAX_BUFFER = "maxBuffer";
	public static String PROP_NAME = "name";
	public static String PROP_ACTIVE = "active";
	public static String PROP_CONN_MODE = "connMode";
	public static String PROP_DCSP_MSG_PREFIX = "dcspMsgPrefix";
	public static String PROP_ID = "id";
	public static String PROP_CHECK_HEART = "checkHeart";
	public static String PROP_TIME_OUT = "timeOut";
	public static String PROP_DESC = "desc";
	public static String PROP_REMOTE_PORT = "remotePort";
	public static String PROP_NEED_RELOADED = "needReloaded";


	// constructors
	public BaseConnPipe () {
		// No property is set here, so every field, including id, starts as null and hashCode
		// starts at its uncomputed sentinel.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseConnPipe (String id) {
		// setId runs before initialize, so an overriding hook can already read the key.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseConnPipe (
		String id,
		String name,
		String uniqueCode,
		Integer localPort,
		String remoteAddr,
        Integer remotePort,
		Integer longConn,
		Integer timeOut,
		Integer messType,
		Integer checkConnPerSeconds,
		Integer connMode,
		Integer serverConn, 
		Integer sendHeart,
		Integer checkHeart) {

		// Each value goes through its setter rather than the field, so setId also resets the
		// cached hash. The optional properties sendTo, desc, dcspMsgPrefix, active, nextPoint,
		// needReloaded, maxBuffer and mutipleConn stay null.
		this.setId(id);
		this.setName(name);
		this.setUniqueCode(uniqueCode);
		this.setLocalPort(localPort);
		this.setRemoteAddr(remoteAddr);
		this.setRemotePort(remotePort);
		this.setLongConn(longConn);
		this.setTimeOut(timeOut);
		this.setMessType(messType);
		this.setCheckConnPerSeconds(checkConnPerSeconds);
		this.setConnMode(connMode);
		this.setServerConn(serverConn);
		this.setSendHeart(sendHeart);
		this.setCheckHeart(checkHeart);
		initialize();
	}

	/**
	 * Empty hook called at the end of every constructor; an override runs before the subclass's
	 * own field initializers and constructor body, so it cannot rely on them.
	 */
	protected void initialize () {}



	/**
	 * Cached hash, where Integer.MIN_VALUE means not yet computed; it takes no part in equals and,
	 * not being transient, is serialized with the other fields.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String name;
	private String uniqueCode;
	private String sendTo;
	private String desc;
	private Integer localPort;
	private String remoteAddr;
    private Integer remotePort;
	private Integer longConn;
	private Integer timeOut;
	private Integer messType;
	private Integer checkConnPerSeconds;
	private Integer connMode;
	private String dcspMsgPrefix;
	private Integer active;
	private Integer serverConn;
	private String nextPoint;
	private String needReloaded;
	private Integer maxBuffer;
	private Integer sendHeart;
	private Integer checkHeart;
	private Integer mutipleConn;



	public String getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(String id) {
		this.id = id;
		// Resetting the cache makes the next hashCode call recompute from the new id rather than
		// return a value based on the old one.
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getName() {
		return name;
	}

	/**
	 * 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	/**
	 * 通道标识
	 */
	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	public String getSendTo() {
		return sendTo;
	}

	/**
	 * 可直接发往的通道标识
	 */
	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 描述
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getLocalPort() {
		return localPort;
	}

	/**
	 * 本地端口
	 */
	public void setLocalPort(Integer localPort) {
		this.localPort = localPort;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	/**
	 * 远程地址
	 */
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

    public Integer getRemotePort() {
        return remotePort;
    }

	/**
	 * 远程端口
	 */
    public void setRemotePort(Integer remotePort) {
        this.remotePort = remotePort;
    }

	public Integer getLongConn() {
		return longConn;
	}

	/**
	 * 是否为长连接（1是，0否）
	 */
	public void setLongConn(Integer longConn) {
		this.longConn = longConn;
	}

	public Integer getTimeOut() {
		return timeOut;
	}

	/**
	 * 超时时间(s)
	 */
	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}

	public Integer getMessType() {
		return messType;
	}

	/**
	 * 常量ConnPipe.MESS_TYPE_XXX
	 */
	public void setMessType(Integer messType) {
		// Nothing checks the value against the MESS_TYPE_ codes; any Integer, including null, is
		// stored as given.
		this.messType = messType;
	}

	public Integer getCheckConnPerSeconds() {
		return checkConnPerSeconds;
	}

	/**
	 * 检查连接的秒数
	 */
	public void setCheckConnPerSeconds(Integer checkConnPerSeconds) {
		this.checkConnPerSeconds = checkConnPerSeconds;
	}

	public Integer getConnMode() {
		return connMode;
	}

	/**
	 * 连接模式，常量ConnPipe.CONN_MODE_XXX
	 */
	public void setConnMode(Integer connMode) {
		this.connMode = connMode;
	}

	public String getDcspMsgPrefix() {
		return dcspMsgPrefix;
	}

	/**
	 * DCSP生成时加上这个字段作为Key前缀，例：amp01-，bnk01-，plc01-，普通的ATM=basicATM-
	 */
	public void setDcspMsgPrefix(String dcspMsgPrefix) {
		this.dcspMsgPrefix = dcspMsgPrefix;
	}

	public Integer getActive() {
		return active;
	}

	/**
	 * 是否激活该通道，1=是，0否
	 */
	public void setActive(Integer active) {
		this.active = active;
	}

	public Integer getServerConn() {
		return serverConn;
	}

	/**
	 * 是否为专线(1是，0否)
	 */
	public void setServerConn(Integer serverConn) {
		this.serverConn = serverConn;
	}

	public String getNextPoint() {
		return nextPoint;
	}

	/**
	 * 指向第二检测点，空为不作第二检测
	 */
	public void setNextPoint(String nextPoint) {
		this.nextPoint = nextPoint;
	}

	public String getNeedReloaded() {
		return needReloaded;
	}

	/**
	 * 通道是否需要重新加载
	 */
	public void setNeedReloaded(String needReloaded) {
		this.needReloaded = needReloaded;
	}

	public Integer getMaxBuffer() {
		return maxBuffer;
	}

	/**
	 * 通道连接生成的线程池，最大buffer数，最大并发数
	 */
	public void setMaxBuffer(Integer maxBuffer) {
		this.maxBuffer = maxBuffer;
	}

	public Integer getSendHeart() {
		return sendHeart;
	}

	/**
	 * 是否发送心跳, 0=否，1=是
	 */
	public void setSendHeart(Integer sendHeart) {
		this.sendHeart = sendHeart;
	}

	public Integer getCheckHeart() {
		return checkHeart;
	}

	/**
	 * 是否检查心跳，如为true且未在checkConnPerSeconds秒内收到对方交易包就进行断开连接
	 */
	public void setCheckHeart(Integer checkHeart) {
		this.checkHeart = checkHeart;
	}

	public Integer getMutipleConn() {
		return mutipleConn;
	}

	/**
	 * 是否允许多连接
	 */
	public void setMutipleConn(Integer mutipleConn) {
		this.mutipleConn = mutipleConn;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The test is against the subclass ConnPipe, not BaseConnPipe, so only ConnPipe instances
		// or their subclasses can compare equal.
		if (!(obj instanceof ConnPipe)) return false;
		else {
			ConnPipe connPipe = (ConnPipe) obj;
			// If either id is null the result is false, even for the same instance compared with
			// itself, so instances that have no id never count as equal.
			if (null == this.getId() || null == connPipe.getId()) return false;
			else return (this.getId().equals(connPipe.getId()));
		}
	}

	public int hashCode () {
		// Computation happens only while the sentinel is in place; after that the cached value is
		// returned without reading the id again, which is why setId must clear it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and nothing is cached, so the value
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id "A" (whose hashCode is 65), the string is
				// "cn.com.jaldevel.dcsp2.object.ConnPipe:65", and that string's hashCode is what
				// gets cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString gives the runtime class name, '@' and the hex form of hashCode(), which
		// calls the override above, so the text follows the id once it is set.
		return super.toString();
	}


}
