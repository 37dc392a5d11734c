/*
 * Declares one call that returns the next number from a sequence chosen by name.
 */
package com.obvoza.transaction;

public interface SequenceDao {

    public Integer getSequenceNextval(String sequenceName);
}
