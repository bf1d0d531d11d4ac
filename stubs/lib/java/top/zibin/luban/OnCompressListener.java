// Stand-in for the outside library Luban (interface top.zibin.luban.OnCompressListener): told, on the main
// thread, when compression starts, each compressed file, and any failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
