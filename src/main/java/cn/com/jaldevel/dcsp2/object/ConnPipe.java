/*
 * Holds one channel's settings as a persistent entity. It adds to BaseConnPipe the code tables for
 * message format (1 to 4) and connection mode (0 to 2). It also adds limits for unique-code
 * length, buffer sizes and the delete-check interval, and a description getter that never yields
 * blank text. Construction only forwards to the base class, which stores the fields and then runs
 * its initialize hook.
 */
package cn.com.jaldevel.dcsp2.object;

import cn.com.jaldevel.dcsp2.object.base.BaseConnPipe;

/**
 * 通道
 * 
 */
public class ConnPipe extends BaseConnPipe {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息格式：AMP
	 */
	public static final int MESS_TYPE_AMP = 1;
	/**
	 * 消息格式：BNK
	 */
	public static final int MESS_TYPE_BNK = 2;
	/**
	 * 消息格式：TRM
	 */
	public static final int MESS_TYPE_TRM = 3;
	/**
	 * 消息格式：CON
	 */
	public static final int MESS_TYPE_CON = 4;
	/**
	 * 普通模式
	 */
	public static final int CONN_MODE_NORMAL = 0;
	/**
	 * 主动连接第三方机构
	 */
	public static final int CONN_MODE_ACTIVE = 1;
	/**
	 * 等待第三方连接
	 */
	public static final int CONN_MODE_PASSIVE = 2;
	/**
	 * 标识最大长度
	 */
	public static final int PIPE_UNIQUE_CODE_MAX_LENGTH = 32;
	/**
	 * 删除通道检测时间(每x个检测点检测一次)
	 */
	public static final int DELETE_CHECK_PER_SECOND = 5;
	/**
	 * 默认的buffer大小
	 */
	public static final int DEFAULT_BUFFER_SIZE = 200;
	/**
	 * 最大的buffer大小
	 */
	public static final int MAX_BUFFER_SIZE = 2000;
	/**
	 * Default constructor
	 */
	public ConnPipe() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public ConnPipe(String id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public ConnPipe(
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

		// Passes the fourteen required values straight through; the base constructor stores them
		// through their setters and calls initialize last.
		super(
			id,
			name,
			uniqueCode,
			localPort,
			remoteAddr,
            remotePort,
			longConn,
			timeOut,
			messType,
			checkConnPerSeconds,
			connMode,
			serverConn, 
			sendHeart,
			checkHeart);
	}

	/**
	 * 获取描述，为空时返回"-"
	 */
	@Override
	public String getDesc() {
		// A null, empty or whitespace-only description such as "  " comes back as "-"; any other
		// value is returned as stored, untrimmed, so display code always gets non-blank text.
		if(super.getDesc()==null||super.getDesc().trim().equals("")){
			return "-";
		}else{
			return super.getDesc();
		}
	}
	
}
