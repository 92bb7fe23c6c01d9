/*
 * Sends a keep-alive pulse on each of the two shared sockets, HK and US, when the pulse broadcast
 * arrives. A socket that is not connected gets no pulse, and its alarm is not started again, so
 * its pulses stop until something else starts them.
 */
package com.qiniu.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qiniu.SocketUtil;
import com.qiniu.adf.socket.packages.TcpPackage;
import com.garrevio.common.utils.LogUtils;

public class YiqiniuAlarmReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SocketUtil.ACTION_PULSE)) {
            // Each socket is checked on its own, so one connection being down does not stop the
            // other from pulsing.
            if (SocketUtil.SINGLETON_HK.isConnected()) {
                this.sendHkPulse();
                SocketUtil.SINGLETON_HK.startPulseAlarm(context);
            }
            if (SocketUtil.SINGLETON_US.isConnected()) {
                this.sendUsPulse();
                SocketUtil.SINGLETON_US.startPulseAlarm(context);
            }
        }

    }

    private void sendHkPulse() {
        LogUtils.info("hk socket send a pulse package");
        TcpPackage pkg = new TcpPackage();
        // Both pulse methods build a package with identical header arguments and no body.
        pkg.setHeader((byte) 1, (short) 0, (byte) 1, 0);
        SocketUtil.SINGLETON_HK.send(pkg);
    }

    private void sendUsPulse() {
        LogUtils.info("us socket send a pulse package");
        TcpPackage pkg = new TcpPackage();
        pkg.setHeader((byte) 1, (short) 0, (byte) 1, 0);
        SocketUtil.SINGLETON_US.send(pkg);
    }

}
