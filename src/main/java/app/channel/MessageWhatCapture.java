/*
 * Handler callback that records each received message's what code in a shared AtomicInteger and
 * releases a CountDownLatch, so a waiting thread can block until a message arrives and then read
 * its code.
 */
package app.channel;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageWhatCapture implements Handler.Callback {
    public final AtomicInteger lastWhat;
    public final CountDownLatch latch;

    public MessageWhatCapture(AtomicInteger atomicInteger, CountDownLatch countDownLatch) {
        this.lastWhat = atomicInteger;
        this.latch = countDownLatch;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The value is stored before countDown, so a thread released by the latch reads the code
        // of this message.
        this.lastWhat.set(message.what);
        this.latch.countDown();
        // Returning true marks the message as handled, so the Handler does not also dispatch it to
        // its own handleMessage.
        return true;
    }
}
