package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseReq: a request handed to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
}
