/*
 * Binder interface with two no-argument calls, start and stop. The nested stub receives
 * transactions in onTransact, checks the interface token, dispatches to the subclass's start or
 * stop, and writes an empty no-exception reply.
 */
package com.ralnozo.yth.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IServiceControl extends IInterface
{
  public abstract void start() throws RemoteException;

  public abstract void stop() throws RemoteException;

  public static abstract class ServiceControlStub extends Binder implements IServiceControl {
		private static final String DESCRIPTOR = "com.ralnozo.yth.push.Service_2";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, so a proxy calling this stub must use the
		 * same numbering: start first, then stop.
		 */
		static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public ServiceControlStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_start: {
				// enforceInterface throws SecurityException when the incoming parcel was not
				// written with this same DESCRIPTOR token.
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
