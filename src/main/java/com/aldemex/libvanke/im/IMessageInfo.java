/*
 * Contract for a message that can describe itself as summary text.
 */
package com.aldemex.libvanke.im;

public interface IMessageInfo {
    String getContentSummary();
}
