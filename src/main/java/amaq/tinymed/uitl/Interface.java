package amaq.tinymed.uitl;

import cn.sharesdk.framework.Platform;

public interface Interface {
    void paytype(int type, Platform platform);
}
