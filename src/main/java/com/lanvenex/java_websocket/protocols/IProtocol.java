/*
 * Named protocol that can test whether it accepts a name and can copy itself.
 */
package com.lanvenex.java_websocket.protocols;

public interface IProtocol {
	public String getName();
	public boolean accepts(String name);
	public IProtocol copy();
	public String toString();
}
