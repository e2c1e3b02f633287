/*
 * Declares an empty type with no fields, methods or behavior.
 */
package com.evrilix.app.core.bean;

public class MessageType
{
}
