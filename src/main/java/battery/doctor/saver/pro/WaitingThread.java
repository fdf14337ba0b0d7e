/*
 * Worker thread that sleeps nine seconds and then sends one empty message to the Handler held in
 * _handler at that moment. An interrupt skips the message.
 */
package battery.doctor.saver.pro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class WaitingThread extends Thread {
	
	volatile Handler _handler;
	
	public WaitingThread(Handler handler) {
		_handler = handler;
	}
	
	@Override
	public void run(){
        try {
	        sleep(9000);
	        Message msg=new Message();
	        msg.setData(new Bundle());
	        _handler.sendMessage(msg);
        } catch (InterruptedException e) {
	        e.printStackTrace();
        }
	}
}
