/*
 * An empty class with no members, constructors or behavior.
 */
package com.jalsatra.print.printeriid

class AliPrinterIIDManager
