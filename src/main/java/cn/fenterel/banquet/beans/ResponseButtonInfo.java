package cn.fenterel.banquet.beans;

/**
 * Six fixed ButtonInfo slots rather than a list. Each slot is set on its own and is null when
 * absent, so check every one before use.
 */
public class ResponseButtonInfo extends CommonResponse {

    private static final String LOG_TAG = ResponseButtonInfo.class.getSimpleName();

    private ButtonInfo b1;
    private ButtonInfo b2;
    private ButtonInfo b3;
    private ButtonInfo b4;
    private ButtonInfo b5;
    private ButtonInfo b6;

    public ButtonInfo getB1() {
        return b1;
    }

    public void setB1(ButtonInfo b1) {
        this.b1 = b1;
    }

    public ButtonInfo getB2() {
        return b2;
    }

    public void setB2(ButtonInfo b2) {
        this.b2 = b2;
    }

    public ButtonInfo getB3() {
        return b3;
    }

    public void setB3(ButtonInfo b3) {
        this.b3 = b3;
    }

    public ButtonInfo getB4() {
        return b4;
    }

    public void setB4(ButtonInfo b4) {
        this.b4 = b4;
    }

    public ButtonInfo getB5() {
        return b5;
    }

    public void setB5(ButtonInfo b5) {
        this.b5 = b5;
    }

    public ButtonInfo getB6() {
        return b6;
    }

    public void setB6(ButtonInfo b6) {
        this.b6 = b6;
    }
}
