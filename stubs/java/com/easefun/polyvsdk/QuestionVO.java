// Stand-in for the Polyv SDK's in-video question: type 0 a question, 1 an audition. The stand-in
// player asks none.
package com.easefun.polyvsdk;

public class QuestionVO {
    private int type;

    public int getType() {
        return type;
    }
}
