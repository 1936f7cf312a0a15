/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.lanvenex.transmissionsdk.api.model;

public class MessageFactory {
}
