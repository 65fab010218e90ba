// Stand-in for the game's ParentElement (Minecraft 1.20.4).
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    void method_25395(class_364 focused);

    class_364 method_25399();
}
