/*
 * Checked exception that carries only a message, for commands that could not be sent.
 */
package com.pelvitor.smart;

/**
 * 命令未能发往网关（服务未绑定或网关未连接）
 */
public class CommandException extends Exception {

	public CommandException(String message) {
		super(message);
	}
}
