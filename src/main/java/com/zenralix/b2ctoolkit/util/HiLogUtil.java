/*
 * Wraps a log4j Logger and formats name/value pairs as tab-indented <name>value</name> lines. The
 * info methods also repeat their text at debug level. The error overloads write context at info
 * level before a stack trace at error level.
 */
package com.zenralix.b2ctoolkit.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class HiLogUtil {
	private Logger log;

	public HiLogUtil(Class c) {
		log = Logger.getLogger(c);
	}

	public HiLogUtil(String name) {
		log = Logger.getLogger(name);
	}

	public void debug(Object debugMsg) {
		log.debug(debugMsg);
	}

	/**
	 * sub level of debug
	 * 
	 * @param debugMsg
	 * @return level
	 */
	public int subDebug(Object debugMsg) {
		// Indent is fixed at one tab, and that 1 is what the caller gets back.
		int level = 1;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < level; i++) {
			sb.append("\t");
		}
		sb.append(debugMsg);
		this.debug(sb);
		return level;
	}

	/**
	 * sub level of debug
	 * 
	 * @param level
	 * @param debugName
	 * @param debugValue
	 */
	public void subDebug(int level, String debugName, Object debugValue) {
		// Adds one to level, so level 0 gives one tab: debug("LIDM", "A1") logs
		// "\t<LIDM>A1</LIDM>".
		this.debug(this.formatMsg(level + 1, debugName, debugValue));
	}

	public void debug(String debugName, Object debugValue) {
		this.subDebug(0, debugName, debugValue);
	}

	public void info(String infoMsg) {
		log.info(infoMsg);
		// The same text goes out at debug too, so it appears twice when debug is enabled.
		this.debug(infoMsg);
	}

	public void info(String infoName, Object infoValue) {
		info(formatMsg(1, infoName, infoValue));
	}

	public void error(String infoName, Object infoValue, Exception ex) {
		info(infoName, infoValue);
		this.error(ex);
	}

	public void error(String infoName, String returnCode, Object infoValue, Exception ex) {
		// The ReturnCode line comes first, then the name/value line, then the stack trace.
		info("ReturnCode", returnCode);
		this.error(infoName, infoValue, ex);
	}

	public void error(Throwable ex) {
		log.error(this.exceptionToString(ex));
	}

	public void error(String error) {
		log.error(error);
	}

	private String formatMsg(int dep, String name, Object value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dep; i++) {
			sb.append("\t");
		}
		sb.append("<");
		sb.append(name);
		sb.append(">");
		sb.append(value);
		sb.append("</");
		sb.append(name);
		sb.append(">");
		return sb.toString();
	}

	private String exceptionToString(Throwable ex) {
		StringWriter sw = new StringWriter();
		// Captures the whole stack trace, causes included, as one string for a single error entry.
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
