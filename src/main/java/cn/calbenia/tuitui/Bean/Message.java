/*
 * Mutable pair of message text and its time, both strings.
 */
package cn.calbenia.tuitui.Bean;

public class Message {
	public String strMessage;
	public String strTime;
}
