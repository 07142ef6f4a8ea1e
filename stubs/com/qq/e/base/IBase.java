/*
 * Stand-in for the Tencent ad SDK's marker interface of its ad Activities (served only as an AAR).
 */
package com.qq.e.base;

public interface IBase {
}
