package com.eltator.gamesdk.net.http;

/**
 * TwHttpUtils 的回调，在主线程执行：ret 为 1 时应答按 clazz 解析后交给 onNext，
 * 否则 onError(ret, msg)；网络、HTTP 或解析失败时 onError(-1, 错误信息)。
 */
public abstract class Callback<T> {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    Class<T> getClazz() {
        return clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);

    /** 请求失败时由 TwHttpUtils 调用 */
    void onFail(int ret, String msg) {
        onError(ret, msg);
    }
}
