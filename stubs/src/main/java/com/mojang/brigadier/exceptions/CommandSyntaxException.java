// Stand-in for Brigadier's CommandSyntaxException: a command error whose message is shown to the player.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private final CommandExceptionType type;
	private final Message message;

	public CommandSyntaxException(CommandExceptionType type, Message message) {
		this.type = type;
		this.message = message;
	}

	public CommandExceptionType getType() {
		return type;
	}

	@Override
	public String getMessage() {
		return message.getString();
	}
}
