package com.valletra.sdk.quality.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可序列化的list
 *
 */
public class SerializedList<E> extends ArrayList<E> implements Serializable {

}
