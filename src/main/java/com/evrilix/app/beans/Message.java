/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.evrilix.app.beans;

public class Message {
}
