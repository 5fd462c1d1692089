/*
 * Decides which printers are due for an IID request and throttles that per address. isIIDPrinter
 * classifies a single device by its id and model type. getNeedGetIIDPrinter gathers candidates
 * from the configured printer list and from attached USB devices. Both return nothing while
 * PrintConfigManager's security-data flag is off. The per-address timestamps live in
 * PrintConfigManager's AliPrinterIIDTime map.
 */
package com.jalsatra.print.printeriid

import com.jalsatra.print.bean.config.PRTPrintDevice
import com.jalsatra.print.bean.config.PRTUsbDevice
import com.jalsatra.print.constant.EnumConstant
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager
import com.jalsatra.print.localdevice.util.PrinterSupport
import com.jalsatra.print.manager.PrintConfigManager

/**
 * Throttle window in milliseconds: 5 × 60 × 60 × 1000 = 18,000,000, which is five hours.
 */
const val getIIDTimeLimit = 5 * 60 * 60 * 1000

fun isIIDPrinter(deviceId: String?, type: Int?): Boolean {
    if (!PrintConfigManager.getInstance().isGetPrinterSecurityData) return false

    return when {
        //USB 标签打印机
        !deviceId.isNullOrEmpty() && type == EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER -> {
            val usbDevice = PRTUsbDevice()
            // The id must split into exactly two parts on "_". For example, "12_34" gives vendor
            // 12 and product 34. A non-numeric part becomes 0, and any other shape leaves the
            // device at its defaults before the check.
            deviceId?.split("_")?.toTypedArray()?.takeIf { it.isNotEmpty() && it.size == 2 }
                ?.let {
                    usbDevice.mVendorId = it[0].toIntOrNull() ?: 0
                    usbDevice.mProductId = it[1].toIntOrNull() ?: 0
                }
            PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(usbDevice)
        }
        // Model type 13 needs only a non-empty id, with no further probing.
        !deviceId.isNullOrEmpty() && type == 13 -> {
            //阿里打印机
            true
        }
        else -> false
    }
}

/**
 * Builds the list of devices due for an IID request. The timestamp is written at selection time
 * rather than by the caller, so a second call within the window skips that address.
 */
fun getNeedGetIIDPrinter(): List<PRTPrintDevice> {
    val result = ArrayList<PRTPrintDevice>()
    if (!PrintConfigManager.getInstance().isGetPrinterSecurityData) return result
    val timeMap = PrintConfigManager.getInstance().AliPrinterIIDTime
    //阿里打印机
    PrintConfigManager.getInstance().printDevices?.takeIf { list -> list.isNotEmpty() }
        ?.filter { printer -> printer.printDeviceModel == 13 }?.let {
            it.forEach { printer ->
                val lastGetTime = timeMap[printer.address]
                // Example: an address stamped 4 h ago gives 14,400,000 ≤ 18,000,000 and is
                // skipped, while one stamped 6 h ago gives 21,600,000 and is included. A missing
                // entry is always included.
                if (lastGetTime == null || System.currentTimeMillis() - lastGetTime > getIIDTimeLimit) {
                    result.add(printer)
                    timeMap[printer.address] = System.currentTimeMillis()
                }
            }
        }

    //USB 标签打印机
    UsbPrinterDeviceManager.getPrinterInstance().usbDeviceMap?.takeIf { list -> list.isNotEmpty() }
        ?.values?.filter { printer ->
            PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(printer)
        }?.let {
            it.forEach { printer ->
                val address = UsbPrinterDeviceManager.getDeviceName(printer)
                // USB printers are keyed by the name UsbPrinterDeviceManager reports, and that
                // name also becomes the built device's address.
                val lastGetTime = timeMap[address]
                if (lastGetTime == null || System.currentTimeMillis() - lastGetTime > getIIDTimeLimit) {
                    // USB printers have no configured record, so one is built here with only
                    // address, model, type and connect type set.
                    val prtDevice = PRTPrintDevice()
                    prtDevice.address = address
                    // Every device here already passed isXPrinterUsbLabelPrinter, yet it is still
                    // recorded as a receipt printer when isUSBLabelPrinter returns false.
                    if (PrinterSupport.UsbPrinterSupport.isUSBLabelPrinter(printer)) {
                        prtDevice.printDeviceModel = EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER
                        prtDevice.deviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL
                    } else {
                        prtDevice.printDeviceModel = EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER
                        prtDevice.deviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_NORMAL
                    }
                    prtDevice.printerConnectType = EnumConstant.PRTPrinterConnectType.USB
                    result.add(prtDevice)
                    timeMap[address] = System.currentTimeMillis()
                }
            }
        }
    return result
}
