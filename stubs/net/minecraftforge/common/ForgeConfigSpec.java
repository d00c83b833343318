// Stand-in for Forge's config spec over a TOML file: a value that is missing, of the wrong kind or
// out of its range is corrected to its default and the file is written back.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec
{
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values)
    {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues()
    {
        return values;
    }

    public void load(Path file)
    {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).build())
        {
            config.load();
            for (ConfigValue<?> value : values)
            {
                if (!value.valid.test(config.get(value.path)))
                {
                    config.set(value.path, value.defaultValue);
                }
                value.setFromFile(config.get(value.path));
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    public static class Builder
    {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        public Builder comment(String line)
        {
            comment.add(" " + line);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max)
        {
            // An out-of-range number is reset to the default here; Forge clamps it to the nearer
            // bound.
            return add(new IntValue(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max));
        }

        public BooleanValue define(String path, boolean defaultValue)
        {
            return add(new BooleanValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value)
        {
            ((ConfigValue<?>) value).comment = String.join("\n", comment);
            comment.clear();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build()
        {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T>
    {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private String comment;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid)
        {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        public String getPath()
        {
            return path;
        }

        public T get()
        {
            return value;
        }

        public void set(T value)
        {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void setFromFile(Object value)
        {
            this.value = (T) value;
        }
    }

    public static class IntValue extends ConfigValue<Integer>
    {
        IntValue(String path, int defaultValue, Predicate<Object> valid)
        {
            super(path, defaultValue, valid);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean>
    {
        BooleanValue(String path, boolean defaultValue)
        {
            // Forge also accepts the strings true and false; only a Boolean passes here.
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }
}
