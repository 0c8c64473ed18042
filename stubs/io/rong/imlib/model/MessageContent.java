// Replacement of Rong Cloud's MessageContent (IM SDK): base of all message bodies.
package io.rong.imlib.model;

/**
 * Empty here; the SDK's MessageContent also declares encode and decode.
 */
public abstract class MessageContent {
}
