/*
 * Empty marker interface for repository types in the MVP layer.
 */
package com.aldemex.libvanke.mvp;

public interface BaseRepository{

}
