// Stand-in for the MeiBase library (com.meis.base.mei): not served by any registry; only the members
// this app calls.
package com.meis.base.mei.entity;

/**
 * One page of a list, as the list fragment's observable hands it over.
 */
public class Result<T> {
    public T data;
}
