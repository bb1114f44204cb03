/*
 * Declares an empty, package-private interface with no methods to implement.
 */
package com.huawei.hms.dtm.core;

interface ViewCallback {}
