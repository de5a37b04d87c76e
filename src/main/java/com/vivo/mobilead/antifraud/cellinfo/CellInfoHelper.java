package com.vivo.mobilead.antifraud.cellinfo;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.ReflectUtil;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoHelper {

	private Object telephonyService = null;
	private Context context = null;

	/**
	 * 默认构造函数
	 */
	public CellInfoHelper() {
		try {
			Context appContext = AppContextHolder.context;
			if (appContext == null) {
				return;
			}

			context = appContext;

			String decodedServiceName = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 213));

			final Object telephonyServiceObj = getSystemServiceByName(decodedServiceName);

			telephonyService = telephonyServiceObj;
		} catch (final Exception e) {
			// cach住但不处理
		}
	}

	/**
	 * 通过反射调用获取CellLocation
	 *
	 * @return CellLocation
	 */
	private CellLocation getCellLocation() {
		Object telephonyManager;
		Object cellLocationObj;
		try {
			final int platformType = detectPlatformType();
			switch (platformType) {
				default:
					telephonyManager = null;
					break;
				case 1: {
					String serviceName = StringDecoder.decrypt2(new byte[]{}, 245);
					telephonyManager = getSystemServiceByName(CodecUtils.decodeText(serviceName));
					break;
				}
				case 2: {
					String serviceName = StringDecoder.decrypt2(new byte[]{}, 172);
					telephonyManager = getSystemServiceByName(CodecUtils.decodeText(serviceName));
					break;
				}
				case 0: {
					String serviceName = Decrypter.decrypt2(new byte[]{}, 232);
					telephonyManager = getSystemServiceByName(CodecUtils.decodeText(serviceName));
					break;
				}
			}

			if (telephonyManager == null)
				return null;

			Class<?> telephonyClass = loadTelephonyClass();

			if (telephonyClass.isInstance(telephonyManager)) {
				Object typedManager = telephonyClass.cast(telephonyManager);
				String primaryMethodName = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 166));
				try {
					cellLocationObj = invokeMethod(typedManager, primaryMethodName);
				} catch (final Exception ignored) {
					cellLocationObj = null;
				}

				if (cellLocationObj == null) {
					try {
						cellLocationObj = invokeMethod(typedManager, primaryMethodName, 0);
						// 带参数 0 的调用抛出异常时不再尝试参数 1
						if (cellLocationObj == null) {
							try {
								cellLocationObj = invokeMethod(typedManager, primaryMethodName, 1);
							} catch (final Exception ignored) {
							}
						}
					} catch (final Exception ignored) {
					}
				}

				if (cellLocationObj == null) {
					String indexedMethodName = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 97));
					try {
						cellLocationObj = invokeMethod(typedManager, indexedMethodName, 1);
					} catch (final Exception ignored) {
					}
				}

				if (cellLocationObj == null) {
					String listMethodName = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 144));
					List<?> cellInfoList = null;
					try {
						cellInfoList = (List<?>) invokeMethod(typedManager, listMethodName);
					} catch (final Exception ignored) {
					}
					cellLocationObj = buildCellLocation(cellInfoList);
				}
			} else {
				cellLocationObj = null;
			}

			if (cellLocationObj != null)
				return (CellLocation) cellLocationObj;
		} catch (final Exception ignored) {
		}

		return null;
	}

	/**
	 * 判断是否已获得所需权限
	 *
	 * @return 已授权或系统版本低于 6.0 时返回 true
	 */
	private static boolean hasPermissionGranted() {
		Context appContext = AppContextHolder.context;
		if (appContext == null) {
			return false;
		}
		// Android 6.0+ 需要进行运行时权限检测
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return appContext.checkSelfPermission(
					StringDecoder.decrypt2(new byte[]{}, 25)
			) == PackageManager.PERMISSION_GRANTED;
		}
		// 6.0 以下直接允许（安装时自动授予）
		return true;
	}

	/**
	 * 从 CellInfo 列表中取第一个可识别的条目，组装成一个 CellLocation
	 *
	 * @param cellLocations CellInfo 对象列表
	 * @return 组装出的 CellLocation，列表为空或无法识别时返回 null
	 */
	private CellLocation buildCellLocation(final List<?> cellLocations) {
		if (cellLocations == null || cellLocations.isEmpty()) {
			return null;
		}

		GsmCellLocation gsmCellLocation = null;
		CdmaCellLocation cdmaCellLocation = null;
		int arr = 0;

		ClassLoader classLoader = ClassLoader.getSystemClassLoader();

		for (int i = 0; i < cellLocations.size(); i++) {
			Object cellInfoObj = cellLocations.get(i);
			if (cellInfoObj == null) {
				continue;
			}
			try {
				Class<?> firstInfoClass = classLoader.loadClass(CodecUtils.decodeText(
						StringDecoder.decrypt2(new byte[]{}, 5)));
				Class<?> secondInfoClass = classLoader.loadClass(CodecUtils.decodeText(
						Decrypter.decrypt2(new byte[]{}, 158)));
				Class<?> thirdInfoClass = classLoader.loadClass(CodecUtils.decodeText(
						StringDecoder.decrypt2(new byte[]{}, 44)));
				Class<?> cdmaClass = classLoader.loadClass(CodecUtils.decodeText(
						StringDecoder.decrypt2(new byte[]{}, 187)));

				if (firstInfoClass.isInstance(cellInfoObj)) {
					arr = 1;
				} else if (secondInfoClass.isInstance(cellInfoObj)) {
					arr = 2;
				} else if (thirdInfoClass.isInstance(cellInfoObj)) {
					arr = 3;
				} else if (cdmaClass.isInstance(cellInfoObj)) {
					arr = 4;
				} else {
					arr = 0;
				}

				if (arr > 0) {
					Object typedCellInfo;
					if (arr == 1) {
						typedCellInfo = firstInfoClass.cast(cellInfoObj);
					} else if (arr == 2) {
						typedCellInfo = secondInfoClass.cast(cellInfoObj);
					} else if (arr == 3) {
						typedCellInfo = thirdInfoClass.cast(cellInfoObj);
					} else {
						typedCellInfo = cdmaClass.cast(cellInfoObj);
					}
					String detailMethodName = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 99));
					Object cellIdentityObj = invokeMethod(typedCellInfo, detailMethodName);
					int lac;
					int cid;

					if (cellIdentityObj != null) {
						if (arr == 4) {
							cdmaCellLocation = new CdmaCellLocation();
							String methodName = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 164));
							final int systemId = invokeIntMethod(cellIdentityObj, methodName);
							final int networkId = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 109)));
							final int baseStationId = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 241)));
							final int baseStationLongitude = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 105)));
							cdmaCellLocation.setCellLocationData(baseStationId,
									invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 151))),
									baseStationLongitude, systemId, networkId);
						} else {
							if (arr == 3) {
								lac = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 161)));
								cid = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 135)));
								gsmCellLocation = new GsmCellLocation();
							} else {
								lac = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 117)));
								cid = invokeIntMethod(cellIdentityObj, CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 118)));
								gsmCellLocation = new GsmCellLocation();
							}
							gsmCellLocation.setLacAndCid(lac, cid);
						}
						break;
					}
				}
			} catch (Exception ignored) {
			}
		}

		if (arr == 4) {
			return cdmaCellLocation;
		} else {
			return gsmCellLocation;
		}
	}

	/**
	 * 安全获取系统服务，捕获所有异常
	 *
	 * @param serviceName 服务名称
	 * @return 服务对象，失败返回null
	 */
	private Object getSystemServiceByName(final String serviceName) {
		Object telephonyServiceObj = null;
		try {
			if (context != null) {
				telephonyServiceObj = ReflectUtil.invoke(
						context.getApplicationContext(),
						CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 10)),
						new Class[] {String.class}, new Object[]{serviceName}
				);
			}
		} catch (Exception e) {
		}
		return telephonyServiceObj;
	}

	/**
	 * 依次尝试加载两个类来检测当前平台类型（每次调用都检查）
	 * 1: 第一个类存在
	 * 2: 第二个类存在
	 * 0: 两个类都不存在
	 * -1001: 加载第二个类时被安全策略拦截
	 *
	 * @return 平台类型标识
	 */
	private static int detectPlatformType() {
		try {
			// 1. 检测第一个类（第一优先级）
			Class.forName(CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 209)));
			return 1;
		} catch (final Exception firstError) {
			// 类不存在，继续检测第二个类
		}

		try {
			// 2. 检测第二个类（第二优先级）
			Class.forName(CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 71)));
			return 2;
		} catch (final SecurityException secondSecError) {
			// 安全管理器拦截，明确标识为安全限制
			return -1001; // 安全策略限制
		} catch (final Exception secondError) {
			// 类不存在，进入默认平台
		}

		// 3. 默认平台
		return 0;
	}

	/**
	 * 按平台类型选择服务名并获取对应的服务对象
	 *
	 * @return 服务对象，失败返回 null
	 */
	private Object getTelephonyService() {
		Object telephonyManagerObj;
		String serviceName;

		// 检测当前平台类型
		final int platformType = detectPlatformType();

		switch (platformType) {
			case 1:
				serviceName = Decrypter.decrypt2(new byte[]{}, 122);
				break;
			case 2:
				serviceName = StringDecoder.decrypt2(new byte[]{}, 229);
				break;
			case 0: // 默认平台
				serviceName = StringDecoder.decrypt2(new byte[]{}, 238);
				break;
			default:
				return null;
		}

		// 获取系统服务（使用统一入口）
		telephonyManagerObj = getSystemServiceByName(CodecUtils.decodeText(serviceName));
		return telephonyManagerObj;
	}

	/**
	 * 通过反射按名称调用返回 Int 类型的无参方法
	 *
	 * @param obj        目标对象
	 * @param methodName 方法名称
	 * @param args       调用时传入的参数
	 * @return Integer 类型数据
	 * @throws IllegalAccessException    通过反射获取私有方法失败时抛出异常
	 * @throws NoSuchMethodException     通过反射获取不存在的方法时抛出异常
	 * @throws InvocationTargetException 动态调用方法或者构造方法，方法内部抛出异常时抛出异常
	 */
	private static int invokeIntMethod(final Object obj, final String methodName, final Object... args)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		final Method method = obj.getClass().getDeclaredMethod(methodName);
		if (!method.isAccessible()) {
			method.setAccessible(true);
		}
		return (int) method.invoke(obj, args);
	}

	/**
	 * 通过反射调用带参数的方法，Integer 参数按 int 类型匹配
	 *
	 * @param obj        目标对象
	 * @param methodName 方法名称
	 * @param args       参数列表
	 * @return Object 返回方法执行的结果
	 * @throws IllegalAccessException    通过反射获取私有方法失败时抛出异常
	 * @throws NoSuchMethodException     通过反射获取不存在的方法时抛出异常
	 * @throws InvocationTargetException 动态调用方法或者构造方法，方法内部抛出异常时抛出异常
	 */
	private static Object invokeMethod(final Object obj, final String methodName, final Object... args)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		final Class<?> clazz = obj.getClass();
		final Class<?>[] parameterTypes = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			parameterTypes[i] = args[i].getClass();
			if (parameterTypes[i] == Integer.class) {
				parameterTypes[i] = int.class;
			}
		}
		final Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
		if (!method.isAccessible()) {
			method.setAccessible(true);
		}
		return method.invoke(obj, args);
	}

	/**
	 * 实时检测平台并加载对应的类
	 *
	 * @return 类的 Class 对象，失败返回 null
	 */
	private Class<?> loadTelephonyClass() {
		String className;
		Class<?> telephonyClass;

		// 获取类加载器（使用系统类加载器）
		final ClassLoader classLoader = ClassLoader.getSystemClassLoader();

		// 实时检测平台（每次调用都检查）
		final int platformType = detectPlatformType();

		switch (platformType) {
			case 1:
				className = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 232));
				break;
			case 2:
				className = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 28));
				break;
			case 0: // 默认平台
				className = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 85));
				break;
			default:
				return null;
		}

		// 安全加载类
		try {
			return classLoader.loadClass(className);
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * 在已获授权时通过反射从服务对象读取标识字符串，首选方法结果为空时改用备用方法
	 *
	 * @return 标识字符串，出错时返回出错前最后读到的值
	 */
	public final String getDeviceIdentifier() {
		String msg = "";
		String deviceId = null;
		try {
			deviceId = msg;
			Context appContext = AppContextHolder.context;
			if (appContext == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& appContext.checkSelfPermission(StringDecoder.decrypt2(new byte[]{}, 255)) != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			if (this.telephonyService != null) {
				String methodName = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 103));
				deviceId = (String) ReflectUtil.invoke(this.telephonyService, methodName);
				if (deviceId != null && !deviceId.isEmpty()) {
					msg = deviceId;
				} else {
					methodName = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 29));
					String fallbackId = (String) ReflectUtil.invoke(this.telephonyService, methodName);
					if (fallbackId != null) {
						msg = fallbackId;
					}
				}
			}
		} catch (final Exception e) {
			msg = deviceId;
		}
		return msg;
	}

	/**
	 * <p>获取单个基站信息</p>
	 * 两个定位相关权限都未授予时不执行获取基站的逻辑
	 *
	 * @return 基站信息，出错时写入一条错误项
	 */
	public final HashMap<String, String> getCellInfoMap() {
		final HashMap<String, String> map = new HashMap<>();
		String errInfo = "";
		try {
			final PackageManager pm = context.getPackageManager();
			final int firstPermissionResult = pm.checkPermission(StringDecoder.decrypt2(new byte[]{}, 146), context.getPackageName());
			final int secondPermissionResult = pm.checkPermission(Decrypter.decrypt2(new byte[]{}, 180), context.getPackageName());
			// 两个权限满足其一即可
			if (firstPermissionResult != 0 && secondPermissionResult != 0) {
				return map;
			}
			errInfo = CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 5));
			CellLocation cellInfoList = getCellLocation();
			if (cellInfoList == null) {
				if (telephonyService != null) {
					String getCellLocationMethod = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 63));
					cellInfoList = (CellLocation) ReflectUtil.invoke(telephonyService, getCellLocationMethod);
				}
			}
			if (cellInfoList == null) {
				return map;
			}
			if (cellInfoList instanceof GsmCellLocation) {
				map.put(StringDecoder.decrypt2(new byte[]{}, 178),
						CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 169)));
				final int cid = ((GsmCellLocation) cellInfoList).getCid();
				final int lac = ((GsmCellLocation) cellInfoList).getLac();
				map.put(CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 231)), String.valueOf(cid));
				map.put(CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 189)), String.valueOf(lac));
			} else {
				if (cellInfoList instanceof CdmaCellLocation) {
					map.put(Decrypter.decrypt2(new byte[]{}, 18), CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 43)));
					final int baseStationId = ((CdmaCellLocation) cellInfoList).getBaseStationId();
					final int networkId = ((CdmaCellLocation) cellInfoList).getNetworkId();
					final int systemId = ((CdmaCellLocation) cellInfoList).getSystemId();
					final int baseStationLatitude = ((CdmaCellLocation) cellInfoList).getBaseStationLatitude();
					final int baseStationLongitude = ((CdmaCellLocation) cellInfoList).getBaseStationLongitude();

					map.put(CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 165)), String.valueOf(baseStationId));
					map.put(CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 107)), String.valueOf(networkId));
					map.put(CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 249)), String.valueOf(systemId));
					map.put(CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 178)), String.valueOf(baseStationLatitude));
					map.put(CodecUtils.decodeText(StringDecoder.decrypt2(new byte[]{}, 240)), String.valueOf(baseStationLongitude));
				}
			}
		} catch (final Exception e) {
			map.put(Decrypter.decrypt2(new byte[]{}, 9),
					errInfo);
		}
		return map;
	}
}
